/*
 * Applies a downloaded update by moving each entry of the update directory into the working
 * directory, replacing any file or directory of the same name. Entries named in the kept list are
 * deleted from the update directory instead, so those config files and installUpdate.jar in the
 * working directory stay as they are.
 */
package com.miribex.update;

import java.io.File;
import java.util.ArrayList;

public class Installer {
	public static void main(String[] args) {
		File update = new File("update");
		if(update.exists())
		{
			File files[] = update.listFiles();
			if(files!=null && files.length>0)
			{
				/*
				 * Les fichiers qui ne sont pas écrasés par la mise à jour
				 */
				ArrayList<String> notOverridedFile = new ArrayList<String>();
				notOverridedFile.add("raidmembers.cfg");
				notOverridedFile.add("treeActions.cfg");
				notOverridedFile.add("unknwonCharacter.cfg");
				notOverridedFile.add("parser.properties");
				notOverridedFile.add("abilities.cfg");
				notOverridedFile.add("installUpdate.jar");
				for (File from : files) 
				{
					if(!notOverridedFile.contains(from.getName()))
					{
						File toFile = new File(from.getName()+"");
						if(toFile.exists())
						{
							if(toFile.isDirectory())
							{
								removeDir(toFile);
							}
							else
							{
								toFile.delete();
							}
						}
						from.renameTo(toFile);
					}
					else
					{
						from.delete();
					}
				}
			}
		}
	}
	
	private static void removeDir(File dir)
	{
		if(dir.isDirectory())
		{
			// Children go first because File.delete fails on a directory that is not empty.
			for (File f: dir.listFiles()) 
			{
				if(f.isDirectory())
				{
					removeDir(f);
				}
				f.delete();
			}
			dir.delete();
		}
	}
}
