/*
 * Holds criteria as two parallel lists, entry i of one paired with entry i of the other, and tests
 * a resource against all of them.
 */
package com.pelvaro.wing.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Criteria "attribute has one of these values"; a resource matches when it meets them all.
 */
public class Query
{
    private List attributes = new ArrayList();
    private List values = new ArrayList();

    public void addCriterion(String attribute, Object[] oneOf)
    {
        attributes.add(attribute);
        values.add(Arrays.asList(oneOf));
    }

    public boolean matches(Resource resource)
    {
        for (int i = 0; i < attributes.size(); i++) {
            Object[] v = resource.getAttributeValues((String) attributes.get(i));
            boolean found = false;
            // Values compare by equals; a missing attribute or empty array fails the whole query,
            // while a query with no criteria matches every resource.
            for (int j = 0; v != null && j < v.length && !found; j++)
                found = ((List) values.get(i)).contains(v[j]);
            if (!found)
                return false;
        }
        return true;
    }
}
