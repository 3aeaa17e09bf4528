/*
 * A ListView that listens to its own scrolling to load further pages of a tournament list. One of
 * the two init methods binds the LibTournament owner and an adapter and records the current item
 * count. onScroll keeps the index of the last visible row, and when scrolling stops on the last
 * row onScrollStateChanged increments the owner's ranklistpage and asks it for the next page, as
 * long as its stillCheckRankList flag is set.
 */
package com.raldador.lib.opevents.tournament;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

public class TournamentListView extends ListView implements AbsListView.OnScrollListener
{
    LibTournament libtournament;
    /**
     * Updated on every onScroll; starts at 0 before the first scroll callback.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    private int visibleItemCount;// 当前窗口可见项总数
    public LibTournament.WinnerListAdapter winnerlistadapter;
    public LibTournament.RecordListAdapter recordlistadapter;
    /**
     * Holds the adapter's item count taken at init time, not an index, so the last row is
     * itemsLastIndex - 1.
     */
    public int itemsLastIndex = 0;  //数据集最后一项的索引
    /**
     * Stays true unless winnerlistinit runs; it selects which request is made when the end is
     * reached.
     */
    public boolean isRecordlist = true;

    public TournamentListView(Context context)
    {
        super(context);
        // Registers itself so its own onScroll and onScrollStateChanged receive the scroll events.
        setOnScrollListener(this);
    }

    public TournamentListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public TournamentListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void recordlistinit(LibTournament mActivity, LibTournament.RecordListAdapter adapter)
    {
        libtournament=mActivity;
        recordlistadapter = adapter;
        // The count is read once here, so it is not updated when the adapter later grows.
        itemsLastIndex = recordlistadapter.getCount();
        this.setAdapter(adapter);
    }

    public void winnerlistinit(LibTournament mActivity, LibTournament.WinnerListAdapter adapter)
    {
        isRecordlist = false;
        libtournament=mActivity;
        winnerlistadapter = adapter;
        itemsLastIndex = winnerlistadapter.getCount();
        this.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        this.visibleItemCount = visibleItemCount;
        // For example, with row 10 first on screen and 5 rows visible, the last visible index is
        // 14.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1; // 最后的可视项索引
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 是当两个条件:
        // 1.当滑动状态改变时 2.当前滑动状态为停止，并且可视项为最后一项
        int lastIndex = itemsLastIndex - 1;
        // With 15 items, lastIndex is 14, so the next page loads only once scrolling stops with
        // row 14 visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex)
        {
            Log.i("LOADMORE", "loading...");
            // The owner's flag stops further paging; the page counter is raised before the request
            // so it asks for the next page.
            if (libtournament.stillCheckRankList)
            {
                libtournament.ranklistpage ++;

                if (isRecordlist)
                    libtournament.httpsilenceRequestCheckRankList();
                else
                    libtournament.httpsilenceRequestRecords();
            }

        }
    }
}
