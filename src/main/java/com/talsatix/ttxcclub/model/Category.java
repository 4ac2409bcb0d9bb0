/*
 * Mutable holder for one category's id, its parent's id and its display name; the parent id links
 * categories into a tree by reference, not by nesting objects.
 */
package com.talsatix.ttxcclub.model;

/** A post category (a tab of the after-learning pages). */
public class Category {
    private String categoryId;
    /**
     * A String like categoryId, so a child is matched to its parent by string equality of these
     * two ids.
     */
    private String parentCategoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
