/*
 * Holds one process-wide Neuron bus and defines the event types posted on it. Neuron routes by an
 * event's exact class, so each empty class is its own signal, and the others carry one value for
 * subscribers.
 */
package com.melranor.walkon.v2.utils.event;

import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO;

public class EventBusManager {
    /**
     * A single shared instance, so every attach, detach and post must go through getEventBus to
     * reach the same subscribers.
     */
    private static final Neuron NEURON = new Neuron();

    public static Neuron getEventBus() {
        return NEURON;
    }

    public static final class Refresh {
    }

    public static final class RefreshCommunityAlias {
    }

    public static final class CommunityReportShowStatus {
        int privacyStatus;

        public CommunityReportShowStatus(int privacyStatus) {
            this.privacyStatus = privacyStatus;
        }

        public int getPrivacyStatus() {
            return privacyStatus;
        }
    }

    public static final class CommunityWithdraw {
    }

    public static final class CommonSurveySubmit {
        /**
         * Package-private with no getter, so only code in this package can read it; the same holds
         * for mStep.
         */
        String mSurveyId;

        public CommonSurveySubmit(String mSurveyId) {
            this.mSurveyId = mSurveyId;
        }
    }

    public static final class StepChanged {

        int mStep;

        public StepChanged(int mStep) {
            this.mStep = mStep;
        }
    }


    public static final class MyProfileChanged {
    }

    public static final class RefreshFriend {

    }

    public static final class ChallengeChanged {
        EventTableDTO dto;

        public ChallengeChanged(EventTableDTO dto) {
            this.dto = dto;
        }

        public EventTableDTO getChallenge() {
            return dto;
        }
    }

    public static final class WalkDataSync {

    }

    public static final class NotificationPopup {}

    public static final class CreateCommunity {}
}
