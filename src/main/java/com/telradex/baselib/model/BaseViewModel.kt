/*
 * Empty ViewModel subclass from the android.arch lifecycle library that adds no members.
 */
package com.telradex.baselib.model

import android.arch.lifecycle.ViewModel

class BaseViewModel: ViewModel()
