/*
 * Holds a process-wide, thread-safe map of TreeNode values by string key that any caller can read
 * or fill and that clear() empties.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.ralmero.wisdom.alarm.sharding.model.TreeNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheService {
    public static Map<String, TreeNode> deviceStructureMap = new ConcurrentHashMap<>();

    public static void clear() {
        deviceStructureMap.clear();
    }
}
