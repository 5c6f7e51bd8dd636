/*
 * Paging state with page numbers that start at 1. Page 3 with size 10 gives min 20 and max 30.
 */
package com.bridabex.engine;

/**
 * 分页：当前页（从1开始）、每页条数（0为全部）、总数
 */
public class RequestPage {
	private int currentPage = 1;
	private int pageSize = 10;
	private int totalCount = 0;

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Takes an Integer and unboxes it, so null throws NullPointerException; the same holds for
	 * setPageSize.
	 */
	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/** 起始行（不含） */
	public int getMin() {
		return (currentPage - 1) * pageSize;
	}

	/** 结束行（含） */
	public int getMax() {
		return currentPage * pageSize;
	}
}
