/*
 * Holds a map's file name together with its display name as a mutable bean with a no-argument
 * constructor and setters. Sorting uses mapName alone, while equals and hashCode use both fields.
 * So two maps that share a name but point at different files compare as 0 yet are not equal.
 */
package com.norvovia.common.model;

/**
 * Map file name and name
 */
public class Map implements Comparable<Map> {

    private String fileName;
    private String mapName;

    public Map() {
    }

    public Map(String fileName, String mapName) {
        this.fileName = fileName;
        this.mapName = mapName;
    }

    @Override
    public int compareTo(Map map) {
        // Throws NullPointerException if this map's name is null, and String.compareTo also throws
        // when the other map's name is null.
        return mapName.compareTo(map.getMapName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        Map other = (Map) o;
        if (fileName == null) {
            if (other.fileName != null) return false;
        } else if (!fileName.equals(other.fileName)) {
            return false;
        }
        if (mapName == null) {
            if (other.mapName != null) return false;
        } else if (!mapName.equals(other.mapName)) {
            return false;
        }
        return true;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMapName() {
        return mapName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
        result = prime * result + ((mapName == null) ? 0 : mapName.hashCode());
        return result;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }
}
