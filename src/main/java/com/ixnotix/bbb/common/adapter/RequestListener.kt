/*
 * Callbacks from a paging adapter for load results and for a clicked row's ID.
 */
package com.ixnotix.bbb.common.adapter

interface RequestListener {
    fun onError()
    fun onSucc()
    fun onClick(index:Long)
}
