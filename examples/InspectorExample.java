import com.oracle.truffle.api.instrumentation.TruffleInstrument;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Does the host's part through the stand-in, then what a guest script would: opens the inspector
 * on the port given as the argument (default 9229), prints its URL, sends each line of standard
 * input with {@code console.log} and closes at the end of input.
 */
public class InspectorExample {

    public static void main(String[] args) throws Exception {
        Object inspector = TruffleInstrument.create("com.oracle.truffle.tools.chromeinspector.instrument.InspectorInstrument").get(0);
        LibraryFactory<InteropLibrary> interop = LibraryFactory.resolve(InteropLibrary.class);
        InteropLibrary library = interop.getUncached(inspector);
        library.invokeMember(inspector, "open", args.length == 0 ? new Object[0] : new Object[]{Integer.valueOf(args[0])});
        System.out.println(library.invokeMember(inspector, "url"));
        Object console = library.readMember(inspector, "console");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            interop.getUncached(console).invokeMember(console, "log", line);
        }
        library.invokeMember(inspector, "close");
    }
}
