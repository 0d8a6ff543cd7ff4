package cn.elnenix.cjmc.position;

/**
 * Side of a coordinate: N and S mark a latitude, E and W a longitude.
 */
public enum Cardinal {
    N, S, E, W
}
