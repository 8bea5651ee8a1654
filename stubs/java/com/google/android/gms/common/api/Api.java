// Stand-in for Google Play services' Api: names an API a GoogleApiClient is built with
// (LocationServices.API is the only one the app adds).
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
