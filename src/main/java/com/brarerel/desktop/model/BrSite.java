/*
 * An empty model type with no fields, methods or constructor of its own.
 */
package com.brarerel.desktop.model;

public class BrSite {
}
