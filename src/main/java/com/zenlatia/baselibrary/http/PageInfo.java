package com.zenlatia.baselibrary.http;

/**
 * Paging state of a list: pages count from 1, rows is the page size the lists ask for.
 */
public class PageInfo {
    private static final int FIRST_PAGE = 1;

    public int page = FIRST_PAGE;
    public int rows = 10;

    public void nextPage() {
        page++;
    }

    public void reset() {
        page = FIRST_PAGE;
    }

    public boolean isFirstPage() {
        return page == FIRST_PAGE;
    }
}
