/*
 * Paged RecyclerView adapter. Binding the last row advances page and calls the subclass's
 * request(), whose reply must come back through onLoadSucc or onLoadError. loadState keeps one
 * request in flight and stops paging once a page comes back short. A row click passes the row's ID
 * from getID to the listener, and its position to onItemViewClick.
 */
package com.ixnotix.bbb.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BasePagerAdapter<T,VH:RecyclerView.ViewHolder>:RecyclerView.Adapter<VH>() {
    protected var list= mutableListOf<T>()
    protected var page : Int = 0
    protected var size:Int=10
    /**
     * OK allows a load; LOADING blocks both paging and refresh; LOADALL blocks paging but still
     * allows refresh.
     */
    private var loadState= LoadState.OK
    var listener: RequestListener?=null

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        // binding the last item triggers loading of the next page
        if (loadState==LoadState.OK&&position==itemCount-1){
            loadMore()
            loadState=LoadState.LOADING
        }
        holder.itemView.tag=position
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val index = v.tag as Int
                listener?.onClick(getID(index))
                onItemViewClick(index)
            }
        })
    }

    fun refresh() {
        // While a request is in flight nothing changes: its reply still counts for its own page.
        if (loadState!=LoadState.LOADING){
            page=0
            request()
            loadState=LoadState.LOADING
        }
    }

    private fun loadMore() {
        page++
        request()
    }

    protected abstract fun request()

    fun onLoadSucc(data: List<T>?) {
        if (page==0){
            list.clear()
        }
        if (data!=null) list.addAll(data)
        // With size 10, a reply of 7 items or null sets LOADALL, while exactly 10 keeps OK, so the
        // next last-row bind loads more.
        loadState=if (data==null||data.size<size) LoadState.LOADALL else LoadState.OK
        notifyDataSetChanged()
        listener?.onSucc()
    }

    fun onLoadError() {
        // Rolls page back so the next last-row bind retries the failed page; page 0 stays 0.
        if (page!=0)  page --
        listener?.onError()
        loadState=LoadState.OK
    }

    abstract fun getID(index: Int):Long

    open fun onItemViewClick(index: Int){}
}
