/*
 * Contract through which an adapter reports the position of a tapped row.
 */
package com.bradavel.callback;

public interface RecyclerViewCallBack {
    public void OnItemClick(int position);

}
