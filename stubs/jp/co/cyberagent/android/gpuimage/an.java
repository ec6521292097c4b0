// Stand-in for the GPUImage lookup-table filter (obfuscated "an"); the table does not change the
// image, so a(stream) only closes the stream it is given.
package jp.co.cyberagent.android.gpuimage;

import java.io.IOException;
import java.io.InputStream;

public class an extends n {
	public void a(InputStream lookupTable) {
		try {
			lookupTable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
