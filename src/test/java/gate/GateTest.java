package gate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class GateTest
{
    /**
     * Player a stands at 0 64 0, and the words after join's coordinates become a's permission
     * nodes.
     */
    private static final String ALL = "join a 0 64 0 BetterDoors.gate BetterDoors.door.double BetterDoors.door.knock\n";
    private static final String WORLD = "gate 0 64 0 EAST closed\ngate 0 64 1 EAST closed\ndoor 5 64 0 EAST RIGHT closed\ndoor 5 64 -1 EAST LEFT closed\n"
        + "right a 0 64 0\nright a 5 64 0\nleft a 5 64 0";

    @TempDir
    Path folder;

    /** Runs the stand-in server on the lines, with one setting changed ("key value") unless null. */
    private String run(String change, String lines) throws Exception
    {
        if(change != null)
        {
            String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
            Files.createDirectories(folder.resolve("plugins/Gate"));
            // For example, "doorKnock false" rewrites that key's whole line to "doorKnock: false".
            // Every run in one test shares the folder, so a later run keeps the file an earlier
            // run wrote.
            Files.writeString(folder.resolve("plugins/Gate/config.yml"), config.replaceAll(change.split(" ")[0] + ": .*", change.replace(" ", ": ")));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInServer.run(folder, new BufferedReader(new StringReader(lines)), new PrintStream(out));
        return out.toString();
    }

    @Test
    void gatesOfBothAxesTurnTheirRowAboveBelowAndDiagonal() throws Exception
    {
        // An EAST gate's row runs along z, so clicking 0 64 0 reaches 0 64 ±1, the gates above and
        // below, and the diagonals, but not 1 64 0; it also turns the NORTH partner EAST. The
        // NORTH gate at 9 64 0 pulls in 8 64 0 instead of 9 64 1.
        String out = run(null, ALL + "gate 0 64 0 EAST closed\ngate 0 64 -1 NORTH closed\ngate 0 64 1 EAST closed\ngate 1 64 0 EAST closed\n"
            + "gate 0 65 0 EAST closed\ngate 0 63 0 EAST closed\ngate 0 65 -1 EAST closed\ngate 0 63 1 EAST closed\n"
            + "gate 9 64 0 NORTH open\ngate 8 64 0 NORTH open\ngate 9 64 1 NORTH open\nright a 0 64 0\nright a 9 64 0");
        assertTrue(out.endsWith("0 64 0: gate EAST open\n0 64 -1: gate EAST open\n0 64 1: gate EAST open\n1 64 0: gate EAST closed\n"
            + "0 65 0: gate EAST open\n0 63 0: gate EAST open\n0 65 -1: gate EAST open\n0 63 1: gate EAST open\n"
            + "9 64 0: gate NORTH closed\n8 64 0: gate NORTH closed\n9 64 1: gate NORTH open\n"), out);
    }

    @Test
    void upDownAndDiagonalFollowTheirSettings() throws Exception
    {
        String lines = ALL + "gate 0 65 -1 EAST closed\ngate 0 64 0 EAST closed\ngate 0 64 1 EAST closed\ngate 0 65 0 EAST closed\ngate 0 65 1 EAST closed\nright a 0 64 0";
        // 0 65 1 sits above partner 0 64 1 yet stays closed when diagonals are off, so only the
        // clicked gate's neighbours count.
        assertTrue(run("doubleGatesUpDown false", lines).endsWith("0 65 0: gate EAST closed\n0 65 1: gate EAST open\n"));
        assertTrue(run("doubleGatesDiagonal false", lines).endsWith("0 65 0: gate EAST open\n0 65 1: gate EAST closed\n"));
    }

    @Test
    void doorOfEachFacingAndHingeOpensItsMirrorDoorOnly() throws Exception
    {
        // A facing, then the sides where its right- and left-hinged doors pair.
        String[][] faces = {{"EAST", "0 64 -1", "0 64 1"}, {"WEST", "0 64 1", "0 64 -1"}, {"SOUTH", "1 64 0", "-1 64 0"}, {"NORTH", "-1 64 0", "1 64 0"}};
        for(String[] face : faces)
            for(int side = 1; side <= 2; side++)
            {
                String mirror = face[0] + (side == 1 ? " LEFT" : " RIGHT");
                // Side 1 clicks a RIGHT hinge and expects its LEFT mirror at face[1] open and the
                // one at face[2] closed; side 2 swaps both.
                String out = run(null, ALL + "door 0 64 0 " + face[0] + (side == 1 ? " RIGHT" : " LEFT") + " closed\ndoor " + face[side] + " " + mirror
                    + " closed\ndoor " + face[3 - side] + " " + mirror + " closed\nright a 0 64 0");
                assertTrue(out.endsWith(face[side] + ": door " + mirror + " open\n" + face[3 - side] + ": door " + mirror + " closed\n"), out);
            }
        // Equal hinges never pair, even on the right side.
        String out = run(null, ALL + "door 0 64 0 EAST RIGHT closed\ndoor 0 64 -1 EAST RIGHT closed\nright a 0 64 0");
        assertTrue(out.endsWith("0 64 -1: door EAST RIGHT closed\n"), out);
    }

    @Test
    void knockIsHeardThreeTimesWithinRangeOnly() throws Exception
    {
        String out = run(null, ALL + "join b 0 64 10\njoin c 0 64 -11\ndoor 1 64 0 EAST LEFT closed\nleft a 1 64 0");
        String knock = "a hears BLOCK_WOOD_PLACE\nb hears BLOCK_WOOD_PLACE\n";
        // One knock plays during the click, before the listing, and two come later from scheduled
        // tasks. c, about 11 blocks away, hears none, while b, about 10 away, hears them.
        assertTrue(out.endsWith(knock + "1 64 0: door EAST LEFT closed\n" + knock + knock), out);
    }

    @Test
    void jobRefusedOrTurnedOffDoesNothing() throws Exception
    {
        String[][] settings = {{"doubleGates", "0 64 1: gate EAST open"}, {"doubleDoors", "5 64 -1: door EAST LEFT open"}, {"doorKnock", "BLOCK"}};
        String refused = run(null, "join a 0 64 0\n" + WORLD);
        // Four pieces mean three refusals, one per click in WORLD.
        assertTrue(refused.split("to a: You don't have permission to use this feature!").length == 4, refused);
        for(String[] setting : settings)
        {
            String out = run(setting[0] + " false", ALL + WORLD);
            assertFalse(refused.contains(setting[1]) || out.contains(setting[1]) || out.contains("permission"), out);
        }
    }
}
