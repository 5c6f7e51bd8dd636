/*
 * Node of a tree given by flat id and parent-id pairs. Children live in nodes, which callers fill
 * through the live list that getNodes returns. order defaults to 0 and only the copy constructor
 * sets it.
 */
package com.bridabex.tree;

import java.util.ArrayList;

/**
 * 树节点
 * @param <T>
 */
public class TreeNode<T> {
    private String id;
    private String name;
    private String pid;
    private T content;
    private int order = 0;
    /**
     * getNodes returns this list itself, so adding to the returned list changes the node.
     */
    private ArrayList<TreeNode<T>> nodes = new ArrayList<>();

    public TreeNode(String id, String name, String pid, T content) {
        this.id = id;
        this.name = name;
        this.pid = pid;
        this.content = content;
    }

    /**
     * 复制节点，不含子节点
     */
    public TreeNode(TreeNode<T> treeNode) {
        // Fields are copied by reference, so the content object is shared; the copy's nodes list
        // starts empty.
        this(treeNode.id, treeNode.name, treeNode.pid, treeNode.content);
        this.order = treeNode.order;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public T getContent() {
        return content;
    }

    public int getOrder() {
        return order;
    }

    public ArrayList<TreeNode<T>> getNodes() {
        return nodes;
    }
}
