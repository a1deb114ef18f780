package persist;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Something whose state is written to and read back from the saved game.
 */
public interface Persistable {

    void save(DataOutputStream out) throws IOException;

    void load(DataInputStream in) throws IOException;
}
