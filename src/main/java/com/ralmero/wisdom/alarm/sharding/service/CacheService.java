package com.ralmero.wisdom.alarm.sharding.service;

import com.ralmero.wisdom.alarm.sharding.model.TreeNode;

import java.util.HashMap;

public class CacheService {
    public static HashMap<String, TreeNode> deviceStructureMap = new HashMap<>();

    public static void clear() {
        deviceStructureMap.clear();
    }
}
