package com.app.changjiangchuan.home.model;

import java.util.List;

/**
 * A province (level 1) or city (level 2) of the bundled area.json, with its cities in areas,
 * its order in sort and the comma-joined names of nearby places in nearby. An empty area fills a
 * grid cell without a label.
 */
public class Area {
    private String name;
    private int level;
    private String sort;
    private String nearby;
    private boolean empty;
    private List<Area> areas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSort() {
        return sort;
    }

    public String getNearby() {
        return nearby;
    }

    public boolean isEmpty() {
        return empty;
    }

    public List<Area> getAreas() {
        return areas;
    }
}
