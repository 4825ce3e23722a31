package com.valtavo.playvpn.vpngate;

import java.util.ArrayList;
import java.util.List;

/**
 * A country of the server list with the servers found for it. Two countries are the same when
 * their codes are, so NetworkUtils can merge servers into one entry.
 */
public class Country {

    private String name;
    private String code;
    private String flagURL;
    /**
     * getServers returns this list itself, so callers' changes show up here.
     */
    private List<Server> servers = new ArrayList<>();

    public Country(String name, String code, String flagURL) {
        this.name = name;
        this.code = code;
        this.flagURL = flagURL;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getFlagURL() {
        return flagURL;
    }

    public void addServer(Server server) {
        servers.add(server);
    }

    public List<Server> getServers() {
        return servers;
    }

    @Override
    public boolean equals(Object o) {
        // A country with a null code equals no country, not even itself; its hashCode is 0.
        return o instanceof Country && code != null && code.equals(((Country) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
