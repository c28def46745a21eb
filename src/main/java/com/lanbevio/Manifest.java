package com.lanbevio;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission string ends with this app's package name, com.lanbevio.
     */
    public static final class permission {
        public static final String lanbevio = "getui.permission.GetuiService.com.lanbevio";
    }
}
