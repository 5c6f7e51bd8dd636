/*
 * Builds a tree from a flat list of nodes linked by parent id, and flattens a built tree back into
 * a list. Nodes enter through add, which rejects duplicate ids and clears the cached tree.
 * createTreeNode then starts at a root id, finds its children by pid and recurses, keeping the
 * result in treeNode for reuse. getList reuses or rebuilds that cached tree and writes a pre-order
 * walk of one subtree into dataList.
 */
package com.bridabex.tree;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 树结构数据类
 * @param <T>
 */
public class TreeUtil<T> {
    /**
     * Flat store of every added node in insertion order; recursiveTree reads only this list, never
     * an earlier tree.
     */
    private ArrayList<TreeNode<T>> data = new ArrayList<>();
    private ArrayList<TreeNode<T>> dataList = new ArrayList<>();
    /**
     * Ids added so far, checked by both add paths to reject duplicates.
     */
    private ArrayList<String> idList = new ArrayList<>();
    /**
     * Last tree built; add sets it to null so the next request rebuilds with the new node
     * included.
     */
    private TreeNode<T> treeNode = null;
    private String pid;

    public void loadTree() throws Exception{
    }

    /**
     * 获取树形结构
     * @param id
     * @return
     */
    public TreeNode<T> createTreeNode(String id){
        // The cache is reused only when its root has the requested id. Any other id triggers a
        // full rebuild, which also replaces the cache.
        if(treeNode == null || !id.equals(treeNode.getId())){
            treeNode = recursiveTree(id);
        }
        return treeNode;

    }

    /**
     * 获取树形结构
     * @return
     */
    public TreeNode<T> createTreeNode(){
        if(treeNode == null || !"0".equals(treeNode.getId())){
            treeNode = recursiveTree("0");
        }
        return treeNode;

    }

    /**
     * 从树集合中获取某个子树
     * @param id
     * @return
     */
    private TreeNode<T> getTreeNodeBylist(String id){
        TreeNode<T> found = null;
        if(!"".equals(id)){
            for(TreeNode<T> treeNode : data){
                if (id.equals(treeNode.getId())){
                    found = treeNode;
                }
            }
        }
        // With no matching node, or an empty id, a placeholder whose name and pid are "_" stands
        // in. This lets a root like "0" be absent from data, and the result is never null.
        if(found == null){
            found = new TreeNode<>(id,"_","_",null);
        }
        return new TreeNode<>(found);
    }

    /**
     * 从树形结构中获取某个子树
     * @param treeNode
     * @param id
     * @return
     */
    private TreeNode<T> getTreeNodeByTree(TreeNode<T> treeNode,String id){
        TreeNode<T> found = null;
        if(!"".equals(id)){
            if (treeNode.getId().equals(id)){
                found = treeNode;
            }else {
                for (TreeNode<T> child : treeNode.getNodes()){
                    found = getTreeNodeByTree(child,id);
                    if (found != null) {
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * 按树集合中的pid查询出结果，并按照order字段倒序排列
     * @param pid
     * @return
     */
    private ArrayList<TreeNode<T>> queryTreeNode(String pid){
        ArrayList<TreeNode<T>> children = new ArrayList<>();
        if(!"".equals(pid)){
            for(TreeNode<T> treeNode : data){
                if (pid.equals(treeNode.getPid())){
                    children.add(treeNode);
                }
            }
        }
        
        // Sorts descending by order: compare(o2, o1) puts larger values first, so orders 1, 3, 2
        // come out as 3, 2, 1.
        children.sort(
                new Comparator<TreeNode<T>>() {
                    @Override
                    public int compare(TreeNode<T> o1, TreeNode<T> o2) {
                        return Integer.compare(o2.getOrder(), o1.getOrder());
                    }
                }
        );
        
        return children;
    }

    /**
     * 递归生成树集合
     * @param id
     * @return
     */
    private TreeNode<T> recursiveTree(String id) {
        // Pid links must not form a cycle, or this recursion never ends. In main, building from
        // "0" gives children "1", "2" and "2_1_11", with "1_1" under "1" and "2_1_1" under "2_1",
        // which sits under "2".
        TreeNode<T> node = getTreeNodeBylist(id);
        List<TreeNode<T>> childTreeNodes = queryTreeNode(id);
        for (TreeNode<T> child : childTreeNodes) {
            TreeNode<T> n = recursiveTree(child.getId());
            node.getNodes().add(n);
        }
        return node;
    }

    /**
     * 将树结构转换成平级列表
     * @return
     */
    public ArrayList<TreeNode<T>> getList(String id){
        dataList = new ArrayList<>();

        // If id is absent from the cached tree, the tree is rebuilt with id as its root, so the
        // lookup below finds it; the previous cache is replaced.
        if(treeNode==null || getTreeNodeByTree(treeNode,id)==null){
            treeNode = recursiveTree(id);
        }

        listTree(getTreeNodeByTree(treeNode,id));

        return dataList;
    }

    /**
     * 将树转换成平级数据，递归算法
     * @param treeNode
     */
    private void listTree(TreeNode<T> treeNode){
        // Parents are added before their children (pre-order), each as a new TreeNode built from
        // the tree node.
        dataList.add(new TreeNode<>( treeNode));
        for (TreeNode<T> child : treeNode.getNodes()){
            listTree(child);
        }
    }


    public static void main(String[] args) {
        try {
            TreeUtil<String> treeUtil = new TreeUtil<>();

            treeUtil.add("1_1","2333333","1");
            treeUtil.add("2_1","4444444","2");
            treeUtil.add("2_1_1","5r5444","2_1");
            treeUtil.add("2_1_11","6666666","0");
            treeUtil.add("1","111111111","0");
            treeUtil.add("2","222222222","0");

            System.out.println(new Gson().toJson(treeUtil.createTreeNode("0")));
            System.out.println(new Gson().toJson(treeUtil.data));
            System.out.println(new Gson().toJson(treeUtil.getList("0")));

        }catch (Exception e){
            e.printStackTrace();
        } finally {
        }
    }

    /**
     * 添加一个数据
     * @param treeNode
     * @throws Exception
     */
    public void add(TreeNode<T> treeNode) throws Exception{
        String id = treeNode.getId();
        // Follows the same duplicate rule as the four-argument add, and a successful add drops the
        // cache.
        if(idList.contains(id)){
            throw new Exception("节点【"+id+"】重复");
        }else {
            idList.add(id);
            data.add(treeNode);
            this.treeNode = null;
        }
    }

    /**
     * 添加一个数据
     * @param id
     * @param name
     * @param pid
     * @throws Exception
     */
    public void add(String id,String name,String pid)throws Exception{
        add(id,name,pid,null);
    }

    /**
     * 添加一个树节点
     * @param id
     * @param name
     * @param pid
     * @param content
     * @throws Exception
     */
    public void add(String id,String name,String pid,T content) throws Exception{
        if(idList.contains(id)){
            throw new Exception("节点【"+id+"】重复");
        }else{
            idList.add(id);
            data.add(new TreeNode<>(id,name,pid,content));
            treeNode = null;
        }
    }

    /**
     * Returns the live list, so nodes added through it skip the duplicate check and leave the
     * cache untouched.
     */
    public ArrayList<TreeNode<T>> getData() {
        return data;
    }

    private void setData(ArrayList<TreeNode<T>> data) {
        this.data = data;
    }

    public ArrayList<TreeNode<T>> getDataList() {
        return dataList;
    }

    private void setDataList(ArrayList<TreeNode<T>> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<String> getIdList() {
        return idList;
    }

    private void setIdList(ArrayList<String> idList) {
        this.idList = idList;
    }

    public TreeNode<T> getTreeNode() {
        return treeNode;
    }

    /**
     * createTreeNode reuses a tree set here when its root id matches, and getList reuses it when
     * any node in it matches.
     */
    public void setTreeNode(TreeNode<T> treeNode) {
        this.treeNode = treeNode;
    }
}
