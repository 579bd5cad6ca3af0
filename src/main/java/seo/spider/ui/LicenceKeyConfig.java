/*
 * Configures licence checking for the product. The constructor passes one string to
 * LicenceProductConfig and then registers a list of further strings through addCrackedKey. Every
 * literal here is turned around with StringBuffer.reverse before use, so each value handed over is
 * the mirror image of the text as written.
 */
package seo.spider.ui;

import uk.co.mivotor.utils.licencing.LicenceProductConfig;

public class LicenceKeyConfig extends LicenceProductConfig {

	// Keys are stored reversed.
	
	public LicenceKeyConfig() {
    	// super has to be the first statement, so the reversal is done inline inside its argument
    	// rather than in an earlier step.
    	super(
        	new StringBuffer("F2sM2kCet8vxNtC0Pupk- 41a5paIIpF8zbm_8MF").reverse().toString()
		);
	
		// Known cracked keys.
			addCrackedKey( new StringBuffer("0C4796AEF7-5765006731-5BAA830553").reverse().toString() );
			// Each entry follows the same pattern: reverse the literal, then register it. A value
			// copied in as issued must be written backwards here first; otherwise its mirror image
			// is what gets registered.
			addCrackedKey( new StringBuffer("EFEF0B830F-2644397731-25EE7C3152").reverse().toString() );
			addCrackedKey( new StringBuffer("4F1E936AD2-0040991931-3760F5BBAB").reverse().toString() );
			addCrackedKey( new StringBuffer("711F946071-5921512831-E812E9FE98").reverse().toString() );
			addCrackedKey( new StringBuffer("A6476EE9D3-9059895041-52BDEDCAC7").reverse().toString() );
			addCrackedKey( new StringBuffer("2B7C4F8485-1976016141-355C74D7DD").reverse().toString() );
			addCrackedKey( new StringBuffer("D30D5095C7-4884318241-4A59B064E5").reverse().toString() );
			addCrackedKey( new StringBuffer("7169C1E896-3098218241-53A119ABE5").reverse().toString() );
			addCrackedKey( new StringBuffer("A2894D6D56-0294318241-CE93DABB36").reverse().toString() );
			addCrackedKey( new StringBuffer("FE4A3AF8F5-2994318241-64B1C74F4F").reverse().toString() );
			addCrackedKey( new StringBuffer("BE63EE6B00-4205318241-96BA2C9D32").reverse().toString() );
			addCrackedKey( new StringBuffer("FF6348A736-8505318241-D44F2AC703").reverse().toString() );
			addCrackedKey( new StringBuffer("67E7E11B8D-6415318241-E57D3BD13A").reverse().toString() );
			addCrackedKey( new StringBuffer("BF40BB3141-4715318241-3E31E9A48C").reverse().toString() );
			addCrackedKey( new StringBuffer("86579C58A9-6135318241-E818C00461").reverse().toString() );
			addCrackedKey( new StringBuffer("2592D3526E-6298218241-693E014DEF").reverse().toString() );
			addCrackedKey( new StringBuffer("75842B1B52-8465318241-B806CC499A").reverse().toString() );
			addCrackedKey( new StringBuffer("40031DC7E4-8625847541-FF590F74FD").reverse().toString() );
			addCrackedKey( new StringBuffer("5827655FAC-1153179241-6E5E7AFB19").reverse().toString() );
			addCrackedKey( new StringBuffer("2EACCC13A1-5743179241-0CEA9003DB").reverse().toString() );
			addCrackedKey( new StringBuffer("91BFA7E5E6-1429713511-CAF5567285").reverse().toString() );
			addCrackedKey( new StringBuffer("583A28F78F-0046061541-B9FC1A365A").reverse().toString() );
			addCrackedKey( new StringBuffer("DACE3ADF0D-9661045641-A94D890914").reverse().toString() );
			addCrackedKey( new StringBuffer("A850569D0C-4581045641-7B1D710522").reverse().toString() );
			addCrackedKey( new StringBuffer("13EF2C2BD4-3791045641-3DF4BEB175").reverse().toString() );
			addCrackedKey( new StringBuffer("A004F200D6-3181847541-A5D999F949").reverse().toString() );
			addCrackedKey( new StringBuffer("7C5BC19F63-2579041641-FA3D788AF6").reverse().toString() );
			addCrackedKey( new StringBuffer("890FBEDB9C-9690141641-63573EBF56").reverse().toString() );
			addCrackedKey( new StringBuffer("C704DAC7A0-6959041641-84DA736562").reverse().toString() );
			addCrackedKey( new StringBuffer("3CC314A794-2169041641-0240F533A9").reverse().toString() );
			addCrackedKey( new StringBuffer("FF79DE6942-2269041641-CFDF22F9F1").reverse().toString() );
			addCrackedKey( new StringBuffer("522B21CFAF-8369041641-E49F84A993").reverse().toString() );
			addCrackedKey( new StringBuffer("2C7350EE23-8469041641-59D3927834").reverse().toString() );
			addCrackedKey( new StringBuffer("1E165F75FF-2669041641-CC3C0A1501").reverse().toString() );
			addCrackedKey( new StringBuffer("5F416DDAC5-2869041641-51A5390877").reverse().toString() );
			addCrackedKey( new StringBuffer("CD3F98F437-8379041641-6A6DBD64BA").reverse().toString() );
			addCrackedKey( new StringBuffer("5E893CF2A1-8307531741-664A752AB3").reverse().toString() );
			addCrackedKey( new StringBuffer("1FE785574C-8453179241-BC5B673CC1").reverse().toString() );
			addCrackedKey( new StringBuffer("DB2B3922F2-5443414841-F281DC3923").reverse().toString() );
			addCrackedKey( new StringBuffer("6C906B363E-3173414841-68F77D69B2").reverse().toString() );
			addCrackedKey( new StringBuffer("8FD6DB5B38-4573414841-4C2601EEDB").reverse().toString() );
	
	}

}
