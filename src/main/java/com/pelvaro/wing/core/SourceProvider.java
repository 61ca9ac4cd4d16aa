/*
 * The provider ProviderChainBuilder can build over a Source array; findResources walks the sources
 * in array order and gathers the matches into one QueryResult.
 */
package com.pelvaro.wing.core;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.SourceIOException;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks each source that has a token in the context, and keeps what the query matches.
 */
public class SourceProvider implements Provider
{
    private Source[] sources;

    public SourceProvider(Source[] sources)
    {
        this.sources = sources;
    }

    public QueryResult findResources(Query query, Context context) throws AccessTokenException, SourceIOException
    {
        List found = new ArrayList();
        for (int i = 0; i < sources.length; i++) {
            AccessToken token = context.getAccessToken(sources[i].getName());
            if (token == null)
                continue;
            // An exception from any source ends the whole search and drops what earlier sources
            // found.
            Resource[] r = sources[i].getResources(token);
            for (int j = 0; j < r.length; j++)
                if (query.matches(r[j]))
                    found.add(r[j]);
        }
        // Results keep source order, then each source's own order; with no matches the array is
        // empty, never null.
        return new QueryResult((Resource[]) found.toArray(new Resource[0]));
    }
}
