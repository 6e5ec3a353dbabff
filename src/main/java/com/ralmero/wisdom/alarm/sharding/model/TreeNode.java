/*
 * Generic tree node; children uses the raw TreeNode type, unchecked against T.
 */
package com.ralmero.wisdom.alarm.sharding.model;

import java.util.List;

import lombok.Data;

/**
 * 树节点：节点数据与子节点，叶子节点的子节点为 null。
 */
@Data
public class TreeNode<T> {
    private T node;
    private List<TreeNode> children;
}
