/*
 * Lists video quality profiles, from none through SD and HD to HD plus.
 */
package urtc.logic;

public enum VideoProfile {
    URTC_VP_NONE,
    URTC_VP_SD,
    URTC_VP_HD,
    URTC_VP_HDPLUS
}
