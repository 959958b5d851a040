/*
 * Carries the search text that Jpa and JpaOne insert into their request addresses.
 */
package com.pridevex.libretorrent.jpa;

public class Query {
    public String text;

    public Query(String text) {
        this.text = text;
    }
}
