/*
 * A filter option with a name and an index whose checked flag is bindable and can be set only
 * inside this class.
 */
package com.melranor.walkon.v2.page.challenge.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class ChallengeFilter(val name: String, val index: Int) : BaseObservable() {

	@get:Bindable
	var checked = false
		private set
}
