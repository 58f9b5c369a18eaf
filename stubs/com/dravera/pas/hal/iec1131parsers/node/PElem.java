package com.dravera.pas.hal.iec1131parsers.node;

/**
 * Stand-in for the host platform: a syntax tree node.
 */
public class PElem {
}
