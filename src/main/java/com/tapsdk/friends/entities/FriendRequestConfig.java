/*
 * Paging settings fixed at construction: a page size and a sort condition, which may be null.
 */
package com.tapsdk.friends.entities;

/**
 * 分页查询的配置: 分页大小, 可选的排序字段
 */
public class FriendRequestConfig {
    private final int pageSize;
    private final SortCondition sortCondition;

    /**
     * Both values are stored exactly as passed; nothing here checks them.
     */
    public FriendRequestConfig(int pageSize, SortCondition sortCondition) {
        this.pageSize = pageSize;
        this.sortCondition = sortCondition;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SortCondition getSortCondition() {
        return sortCondition;
    }

    /**
     * Wraps a single field name, which getValue hands back unchanged.
     */
    public static class SortCondition {
        private final String field;

        public SortCondition(String field) {
            this.field = field;
        }

        // 排序所依据的字段名
        public String getValue() {
            return field;
        }
    }
}
