/*
 * Creates the Rx streams: interval tickers with one-minute and one-second periods, and
 * PublishSubjects for completed events, event steps and integer step counts. Every method returns
 * a new instance on each call.
 */
package com.melranor.walkon.walkon_framework.di;

import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO;
import com.melranor.walkon.walkon_model.transitory.EventData;

import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class ObservableModule {
   public Observable<Long> minTickerObservable() {
      // Emits 0L one minute after subscription, then 1L, 2L and so on, with each subscriber
      // getting its own count.
      return Observable.interval(1L, TimeUnit.MINUTES);
   }

   public PublishSubject<EventData.EventComplete> eventCompleteObservable() {
      return PublishSubject.create();
   }

   public PublishSubject<EventTableDTO> eventStepObservable() {
      return PublishSubject.create();
   }

   public PublishSubject<Integer> stepObservable() {
      return PublishSubject.create();
   }

   public Observable<Long> secTickerObservable() {
      return Observable.interval(1L, TimeUnit.SECONDS);
   }
}
