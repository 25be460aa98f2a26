package gate;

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
    private static final String ALL = "join a 0 64 0 BetterDoors.gate BetterDoors.door.double BetterDoors.door.knock\n";

    @TempDir
    Path folder;

    /** Runs the stand-in server on the lines, with one setting changed ("key value") unless null. */
    private String run(String change, String lines) throws Exception
    {
        if(change != null)
        {
            String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
            Files.createDirectories(folder.resolve("plugins/Gate"));
            Files.writeString(folder.resolve("plugins/Gate/config.yml"), config.replaceAll(change.split(" ")[0] + ": .*", change.replace(" ", ": ")));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInServer.run(folder, new BufferedReader(new StringReader(lines)), new PrintStream(out));
        return out.toString();
    }

    @Test
    void gatesOfBothAxesTurnTheirRowAboveBelowAndDiagonal() throws Exception
    {
        String out = run(null, ALL + "gate 0 64 0 EAST closed\ngate 0 64 -1 NORTH closed\ngate 0 64 1 EAST closed\ngate 1 64 0 EAST closed\n"
            + "gate 0 65 0 EAST closed\ngate 0 63 0 EAST closed\ngate 0 65 -1 EAST closed\ngate 0 63 1 EAST closed\n"
            + "gate 9 64 0 NORTH open\ngate 8 64 0 NORTH open\ngate 9 64 1 NORTH open\nright a 0 64 0\nright a 9 64 0");
        assertTrue(Files.readString(folder.resolve("plugins/Gate/config.yml")).contains("doubleGates: true"));
        assertTrue(out.endsWith("0 64 0: gate EAST open\n0 64 -1: gate EAST open\n0 64 1: gate EAST open\n1 64 0: gate EAST closed\n"
            + "0 65 0: gate EAST open\n0 63 0: gate EAST open\n0 65 -1: gate EAST open\n0 63 1: gate EAST open\n"
            + "9 64 0: gate NORTH closed\n8 64 0: gate NORTH closed\n9 64 1: gate NORTH open\n"), out);
    }
}
