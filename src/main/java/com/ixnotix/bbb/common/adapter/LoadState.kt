/*
 * Loading states of a paging adapter: idle, request in flight, all pages loaded.
 */
package com.ixnotix.bbb.common.adapter

enum class LoadState {
    OK,LOADING,LOADALL;
}
