/*
 * Collects ResourceInfo objects in insertion order and sorts only when the array is asked for. It
 * compares the display path first and uses the display name only to break ties, treating a missing
 * value as empty.
 */
package com.pelvaro.wing.facadesupport;

import com.pelvaro.wing.webpn.ResourceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects resource infos and gives them ordered by display path, then display name.
 */
public class SortedResourceInfoNode
{
    private List infos = new ArrayList();

    public void addResourceInfo(ResourceInfo info)
    {
        infos.add(info);
    }

    public ResourceInfo[] getAllResourcesAsArray()
    {
        // Sorting a copy keeps the stored list in insertion order between calls.
        List sorted = new ArrayList(infos);
        Collections.sort(sorted, new Comparator() {
            public int compare(Object a, Object b) {
                // A null path compares as "", so it sorts before any non-empty path;
                // Collections.sort is stable, so full ties keep insertion order.
                int c = key(((ResourceInfo) a).getDisplayPath()).compareTo(key(((ResourceInfo) b).getDisplayPath()));
                return c != 0 ? c : key(((ResourceInfo) a).getDisplayName()).compareTo(key(((ResourceInfo) b).getDisplayName()));
            }
        });
        return (ResourceInfo[]) sorted.toArray(new ResourceInfo[0]);
    }

    private static String key(String s)
    {
        return s == null ? "" : s;
    }
}
