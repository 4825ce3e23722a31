package com.valtavo.playvpn;

/**
 * Two transport choices, with values() ordered TCP first, then UDP.
 */
public enum OpenVPN_Protocol {
    TCP,
    UDP;
}
