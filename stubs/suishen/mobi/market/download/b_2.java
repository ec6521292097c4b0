// Stand-in for the market download library's task state (obfuscated "b"): d url, k status
// (1 running, 2 done, 404 failed), i total bytes, j bytes done.
package suishen.mobi.market.download;

public class b_2 {
	public String d;
	public int k;
	public long i;
	public long j;
}
