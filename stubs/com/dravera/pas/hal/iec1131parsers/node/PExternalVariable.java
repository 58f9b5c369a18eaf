package com.dravera.pas.hal.iec1131parsers.node;

/**
 * Stand-in for the host platform: the syntax tree node of a VAR_EXTERNAL declaration.
 */
public class PExternalVariable {
}
