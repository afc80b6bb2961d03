/*
 * Defines the contract for a pull-to-refresh loading indicator: callers read and set its State,
 * report how far the user has pulled through onPull, and ask getContentSize for the size of the
 * content it shows.
 */
package com.galretix.custom.view.pull;

public interface ILoadingLayout {

    public enum State {
        /**
         * 初始状态
         */
        NONE,
        /**
         * 重置状态
         */
        RESET,
        /**
         * 下拉刷新
         */
        PULL_TO_REFRESH,
        /**
         * 松开刷新
         */
        RELEASE_TO_REFRESH,
        /**
         * 正在刷新
         */
        REFRESHING,
        @Deprecated
        LOADING,
        /**
         * 没有更多数据状态
         */
        NO_MORE_DATA
    }

    /**
     * 获得状态
     *
     */
    public State getState();

    /**
     * 设置状态
     */
    public void setState(State state);

    /**
     * 拉动时调用
     * @param scale
     */
    public void onPull(float scale);

    /**
     * 获取显示内容的大小
     */
    public int getContentSize();

}
