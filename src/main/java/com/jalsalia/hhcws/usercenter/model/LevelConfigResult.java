/*
 * Level configuration entries keyed by string, each one a LevelConfigInfoVo.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.Map;

public class LevelConfigResult {
    public Map<String, LevelConfigInfoVo> config;
}
