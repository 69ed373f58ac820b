/*
 * Query paging result holding the page size, the total count, and either a single result or a
 * collection of results.
 */
package com.obrenor.raapi.result;

import java.util.Collection;

/**
 * @Description : 查询结果
 */
public class QueryResult extends SqlResult {

    /*
        PageSize每页记录数
        Total合计记录数
        PageCount总页数
     */
    private int pageSize;
    private int total;
    private Object result;
    private Collection results;
    private int resultsCount;

    /**
     * Rounds up: total 25 with pageSize 10 gives i=2, and 2.5>2, so 3 pages; total 20 gives 2. A
     * pageSize of 0 or less gives 0, and a total at or below pageSize, even 0, gives 1.
     */
    public int getPageCount(){
        if(pageSize <= 0) return 0;
        if(total <= pageSize) return 1;
        int i = total / pageSize ;
        double j = total;
        double k = pageSize;
        return (j / k) > i ? (i + 1) : i;
    }

    /**
     * The collection's size takes precedence over resultsCount whenever results is non-null.
     */
    public int getResultsCount() {
        if(results != null) {
            return results.size();
        }
        return resultsCount;
    }

    public Collection getResults() {
        return results;
    }

    public void setResults(Collection results) {
        this.results = results;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
