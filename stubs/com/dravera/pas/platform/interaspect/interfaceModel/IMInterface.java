package com.dravera.pas.platform.interaspect.interfaceModel;

/**
 * Stand-in for the host platform: the interface model of a POU.
 */
public interface IMInterface {
}
