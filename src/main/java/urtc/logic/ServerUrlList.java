/*
 * Keeps a list of server endpoints, each a URL with an IP and port, along with flags for readiness
 * and reconnecting and a retry counter. New endpoints are skipped when they equal an existing one
 * on all three fields, and removal needs an exact match on all three. The flags and the counter
 * are plain holders that callers set and read.
 */
package urtc.logic;

import java.util.ArrayList;

public class ServerUrlList {
    private boolean ready;
    /**
     * Stays null until the first addServerUrl call, so getServerUrls can return null, and
     * clearServerUrls checks for that case.
     */
    private ArrayList<ServerUrl> serverUrls;
    private boolean reconnecting = false;
    private int retryCount;

    public void addServerUrl(String url, String ip, String port) {
        if (serverUrls == null) {
            serverUrls = new ArrayList<>();
        }

        ServerUrl serverUrl = new ServerUrl(url, ip, port);
        // contains uses ServerUrl.equals, so an entry that matches on url, ip and port is not
        // added again; adding the same triple twice leaves one element.
        if (!serverUrls.contains(serverUrl)) {
            serverUrls.add(new ServerUrl(url, ip, port));
        }
    }

    public void removeServerUrl(String url, String ip, String port) {
        // Needs the list created by an earlier addServerUrl. It stops at the first match: breaking
        // right after remove keeps the for-each iterator from stepping over a changed list, which
        // would throw ConcurrentModificationException.
        for (ServerUrl s:serverUrls) {
            if (s.getUrl().equals(url)) {
                if (s.getIp().equals(ip)) {
                    if (s.getPort().equals(port)) {
                        serverUrls.remove(s);
                        break;
                    }
                }
            }
        }
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns the field itself, so changes a caller makes to this list change the stored
     * endpoints.
     */
    public ArrayList<ServerUrl> getServerUrls() {
        return serverUrls;
    }

    public void clearServerUrls() {
        if (serverUrls != null) {
            serverUrls.clear();
        }
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Non-static inner class, so each endpoint keeps a reference to the ServerUrlList that created
     * it.
     */
    public class ServerUrl {
        String url;
        String ip;
        String port;

        public ServerUrl(String url, String ip, String port) {
            this.url = url;
            this.ip = ip;
            this.port = port;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ServerUrl serverURL = (ServerUrl) o;

            // Null-aware comparison of each field: two nulls count as equal, but a null and a
            // non-null do not.
            if (url != null ? !url.equals(serverURL.url) : serverURL.url != null) return false;
            if (ip != null ? !ip.equals(serverURL.ip) : serverURL.ip != null) return false;
            return port != null ? port.equals(serverURL.port) : serverURL.port == null;
        }

        @Override
        public int hashCode() {
            // Combines the three field hashes with a multiplier of 31, counting null as 0, so
            // objects that are equal get equal hashes. For example, url "a" with a null ip and
            // port gives 97, then 3007, then 93217.
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + (ip != null ? ip.hashCode() : 0);
            result = 31 * result + (port != null ? port.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ServerURL{" +
                    "url='" + url + '\'' +
                    ", ip='" + ip + '\'' +
                    ", port='" + port + '\'' +
                    '}';
        }
    }
}
