package bth.media.antivirussecurity.scan;

/**
 * One further detail of a scanned host, as HostBean's list holds them.
 */
public class HostDetail {
}
