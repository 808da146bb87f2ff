/*
 * Copies every RunFold file from the result folders under output/ into test/, grouped by the part
 * of the folder name before its first underscore.
 */
package renlaRen;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ExtractTestFiles {
	
	private static String outputPath = "output/";
	private static String testPath = "test/";
	
	public static void main(String[] args) throws IOException {
		File[] allResults = new File(outputPath).listFiles();
		for (File result: allResults) {
			File[] runFiles = result.listFiles();
			for (File file: runFiles){
				if (file.getName().startsWith("RunFold")) {
					
					String outFolder = testPath + result.getName().split("_")[0] + "/";
					
					if (!new File(outFolder).exists())
						new File(outFolder).mkdirs();
					
					// A folder name with no underscore throws here. A target that already exists
					// (the ensemble writes the same file) is copied over.
					String[] tokens = result.getName().split("_");
					String dataset = tokens[1];
					for (int t = 2; t < tokens.length; t++) {
						dataset += "_" + tokens[t];
					}
					
					// The target name is the dataset part plus the text after RunFold, so folder
					// ST-MrSBC_my_db with file RunFoldX.txt gives test/ST-MrSBC/my_dbX.txt.
					String targetAndAttribute = file.getName().split("RunFold")[1];
					
					Files.copy(file.toPath(),
			    			   new File(outFolder + dataset +
			    					   targetAndAttribute).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

}
