/*
 * Holds one shared instance with a map from ad key to placement id for each channel, plus the GDT
 * app id, and picks a channel for each request by weighted random choice over a config string. The
 * getters return the live maps, so callers fill them through the getters and every reader sees the
 * same entries.
 */
package com.elritia.ad;

import com.elritia.ad.other.AdNameType;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 各渠道的广告位id (key -> id), 以及按配置权重选渠道
 */
public class TogetherAd {
    public static final TogetherAd INSTANCE = new TogetherAd();

    private final Map<String, String> idMapCsj = new HashMap<>();
    private final Map<String, String> idMapKS = new HashMap<>();
    private final Map<String, String> idMapGDT = new HashMap<>();
    private final Map<String, String> idMapBaidu = new HashMap<>();
    private String appIdGDT = "";
    private final Random random = new Random();

    public Map<String, String> getIdMapCsj() {
        return idMapCsj;
    }

    public Map<String, String> getIdMapKS() {
        return idMapKS;
    }

    public Map<String, String> getIdMapGDT() {
        return idMapGDT;
    }

    public Map<String, String> getIdMapBaidu() {
        return idMapBaidu;
    }

    public String getAppIdGDT() {
        return appIdGDT;
    }

    /**
     * 配置如 "csj:3,ks:2": 按权重随机选一个渠道; "no" 和权重为0的不选, 都没有时返回 NO
     */
    public AdNameType getRandomAdName(String config) {
        Map<AdNameType, Integer> weights = new HashMap<>();
        int total = 0;
        // A null config gives no items; an item counts only as one name:weight pair naming a
        // channel other than no with a positive weight, and a non-numeric weight prints a stack
        // trace and is skipped. Repeats add up: "csj:1,csj:2" gives csj weight 3.
        for (String item : config == null ? new String[0] : config.split(",")) {
            String[] pair = item.trim().split(":");
            for (AdNameType type : AdNameType.values()) {
                if (type != AdNameType.NO && pair.length == 2 && type.getType().equals(pair[0].trim())) {
                    try {
                        int weight = Integer.parseInt(pair[1].trim());
                        if (weight > 0) {
                            weights.merge(type, weight, Integer::sum);
                            total += weight;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (total == 0) {
            return AdNameType.NO;
        }
        // r falls in 0..total-1 and each entry takes a run of weight values: with "csj:3,ks:2",
        // total is 5, and if csj is visited first, r 0-2 picks csj and 3-4 picks ks; HashMap order
        // decides which run comes first, not the odds.
        int r = random.nextInt(total);
        for (Map.Entry<AdNameType, Integer> entry : weights.entrySet()) {
            r -= entry.getValue();
            if (r < 0) {
                return entry.getKey();
            }
        }
        return AdNameType.NO;
    }
}
