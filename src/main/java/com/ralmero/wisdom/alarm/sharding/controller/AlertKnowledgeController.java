/*
 * Serves /knowledge/search from the knowledge map held in memory by AlarmInfoCache. The alertText
 * parameter is split on commas, and each piece is an exact key into that map. Pieces with no entry
 * are skipped, so the result can be shorter than the input, or empty.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.cache.AlarmInfoCache;
import com.ralmero.wisdom.alarm.sharding.entity.AlertKnowledge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/knowledge")
public class AlertKnowledgeController {

    @Autowired
    private AlarmInfoCache infoCache;

    @GetMapping("/search")
    public List<AlertKnowledge> getKnowledge(@RequestParam(value="alertText", required=true) String alertText) {
        List<AlertKnowledge> resultList = new ArrayList<>();
        // String.split keeps surrounding spaces and drops trailing empty pieces. So "a, b," looks
        // up "a" and " b".
        List<String> alertTextList = Arrays.asList(alertText.split(","));
        HashMap<String, AlertKnowledge> knowledgeHashMap = infoCache.getKnowledgeHashMap();

        for(String s : alertTextList) {
            // Results follow the input order, and a key repeated in the input adds its entry once
            // per occurrence.
            if(knowledgeHashMap.containsKey(s)) {
                resultList.add(knowledgeHashMap.get(s));
            }
        }
        return resultList;
    }
}
