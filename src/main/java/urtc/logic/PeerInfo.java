/*
 * Holds a peer's uid and name; uid starts as an empty string while name starts as null.
 */
package urtc.logic;

public class PeerInfo {
    private String name;
    private String uid = "";

    public void setUid(String uid){
        this.uid = uid;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getUid(){
        return this.uid;
    }

    public String getName(){
        return this.name;
    }
}
