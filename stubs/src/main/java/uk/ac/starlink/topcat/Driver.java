/*
 * Stand-in for the TOPCAT table viewer, which no registry serves. It only does what VODb asks
 * of it: with "-hub" it starts a SAMP hub (jsamp's, with no window) in this JVM. It opens no
 * table viewer; use any other SAMP client (e.g. jsamp's test clients) as the other application.
 */
package uk.ac.starlink.topcat;

import java.io.IOException;
import java.util.Arrays;

import org.astrogrid.samp.hub.Hub;
import org.astrogrid.samp.hub.HubServiceMode;

public class Driver {

    public static void main(String[] args) {
        // Without -hub this stub does nothing, unlike TOPCAT, which opens its window.
        if (!Arrays.asList(args).contains("-hub")) return;
        try {
            Hub.runHub(HubServiceMode.NO_GUI);
            System.out.println("* TOPCAT stand-in: SAMP hub started");
        }
        catch (IOException e) {
            // e.g. a hub is already running
            System.out.println("* TOPCAT stand-in: no SAMP hub started: " + e.getMessage());
        }
    }
}
