/*
 * Swing tool that asks for a working folder and an application name, writes a Maven web project
 * skeleton there, then exits. The dialogs in init feed mkDirs, which creates the folders, writes
 * each template from getByte with the name filled in, and copies the archive holding these classes
 * into WEB-INF/lib. The text area only shows a message when that flow throws.
 */
package com.bridabex.MainFrame;

import com.bridabex.common.FileUtil;
import com.bridabex.SupperI;
import com.bridabex.common.StringUtils;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class Main extends JFrame  implements SupperI {

	
	Main frame;
	static final int DEFAULT_WIDTH = 300;
	static final int DEFAULT_HEIGHT = 100;
	// 得到当前屏幕的尺寸
	private final static int width = Toolkit.getDefaultToolkit().getScreenSize().width;
	/**
	 * Screen size is read once at class load; on a 1920x1080 screen the window goes to
	 * (1920-300)/2 = 810 and (1080-100)/2 = 490.
	 */
	private final static int height = Toolkit.getDefaultToolkit().getScreenSize().height;

	private final JTextArea area = new JTextArea();
	/**
	 * init runs its modal dialogs before setVisible, so the window only appears if init returns
	 * instead of exiting.
	 */
	public Main() {
		frame = this;
		// 标题
		setTitle("代码生成器");
		// 主窗口大小
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		// 限制窗口大小
		setResizable(false);
		// 退出主窗口
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// 设置窗口显示位置
		setLocation((width - DEFAULT_WIDTH) / 2, (height - DEFAULT_HEIGHT) / 2);
		// 初始化主面板
		initPanel();
		// 选择目录并生成工程
		init();
		// 窗口显示
		setVisible(true);
	}

	/**
	 * 初始化主面板
	 */
	public void initPanel() {
		add(area);
	}

	/**
	 * 选择工作目录、输入应用名称并生成工程
	 */
	public void init() {
        try {
            // Set before the chooser is built so the dialogs take the system look; a failure is
            // only printed.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //new一个文本文件选择器的对象  
        JFileChooser chooser = new JFileChooser();
        //设置文件选择器的选择模式：只选择文件夹
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        //初始目录为桌面
        FileSystemView fsv = FileSystemView.getFileSystemView();  
        chooser.setCurrentDirectory(fsv.getHomeDirectory());
        chooser.setDialogTitle("第1步：确认所选择的工作目录");
        chooser.setApproveButtonText("确定");
        
        //显示这个chooser选择器，会阻止程序  
        chooser.showOpenDialog(frame);
        //获取用户所选择的文件  
        File selectedFile = chooser.getSelectedFile();  
		// Every exception here ends in the same message: cancelling the chooser leaves
		// selectedFile null so getPath throws, and IO failures from mkDirs land here too.
		try {
			String path = selectedFile.getPath();
			String text = JOptionPane.showInputDialog(frame, "第2步：请输入你的应用名称");
			// A cancelled input dialog returns null; the name must pass StringUtils.isNotEmpty to
			// go on.
			if(!StringUtils.isNotEmpty(text)){
				throw new Exception("名称不能为空");
			}
			// The added slash makes app_name a child folder, e.g. /home/u plus / plus demo gives
			// /home/u/demo.
			mkDirs(path+"/",text);
			System.exit(0);
		} catch (Exception e) {
			area.setText("用户取消选择");
		}
	}
	/**
	 * Builds the project under path + app_name; the delete before the mkdirs calls removes only a
	 * plain file or an empty folder, so a non-empty folder of that name stays and is written into.
	 */
	private void mkDirs(String path, String app_name) throws IOException {
		// 项目释放
		new File(path + app_name).delete();
		// 文件目录
		new File(path + app_name + "/src/com/task/demo").mkdirs();
		new File(path + app_name + "/WebRoot/META-INF").mkdirs();
		new File(path + app_name + "/WebRoot/WEB-INF/lib").mkdirs();
		// 释放文件
		FileUtil.write(path + app_name + "/src/com/task/demo/Form.java", getByte("Form.java.tmp", app_name));
		// Each target gets the classpath template of the same base name plus .tmp, after getByte
		// puts in the application name.
		FileUtil.write(path + app_name + "/src/com/task/demo/Task.java", getByte("Task.java.tmp", app_name));
		FileUtil.write(path + app_name + "/src/com/task/demo/Task.properties", getByte("Task.properties.tmp", app_name));
		FileUtil.write(path + app_name + "/src/com/task/demo/index.html", getByte("index.html.tmp", app_name));
		FileUtil.write(path + app_name + "/src/com/task/demo/index_header.html", getByte("index_header.html.tmp", app_name));
		FileUtil.write(path + app_name + "/src/com/task/demo/index_footer.html", getByte("index_footer.html.tmp", app_name));
		FileUtil.write(path + app_name + "/src/com/task/demo/index.js", getByte("index.js.tmp", app_name));
		FileUtil.write(path + app_name + "/src/com/task/demo/index.css", getByte("index.css.tmp", app_name));
		FileUtil.write(path + app_name + "/src/com/task/demo/index_ext.js", getByte("index_ext.js.tmp", app_name));
		FileUtil.write(path + app_name + "/src/com/task/demo/index_ext.css", getByte("index_ext.css.tmp", app_name));
		FileUtil.write(path + app_name + "/WebRoot/WEB-INF/web.xml", getByte("web.xml.tmp", app_name));
		FileUtil.write(path + app_name + "/pom.xml", getByte("pom.xml.tmp", app_name));
		FileUtil.write(path + app_name + "/.classpath", getByte("classpath.tmp", app_name));
		FileUtil.write(path + app_name + "/.project", getByte("project.tmp", app_name));
		FileUtil.write(path + app_name + "/WebRoot/login.jsp", getByte("login.jsp.tmp", app_name));
		FileUtil.write(path + app_name + "/WebRoot/index.jsp", getByte("index.jsp.tmp", app_name));
		FileUtil.write(path + app_name + "/WebRoot/error.jsp", getByte("error.jsp.tmp", app_name));
		FileUtil.write(path + app_name + "/src/log4j.properties", getByte("log4j.properties.tmp", app_name));
		
		// 打包文件拷贝
		String jarFile = URI.create(this.getClass().getProtectionDomain().getCodeSource().getLocation().toString()).getPath();
		// Location of the jar or folder Main was loaded from; URI.getPath decodes escapes such as
		// %20 into spaces.
		File src = new File(jarFile);
		File tar = new File(path + app_name + "/WebRoot/WEB-INF/lib/"+src.getName());
		System.out.println("src="+src);
		System.out.println("tar="+tar);
		byte[] read = FileUtil.read(jarFile);
		// The bytes land in WEB-INF/lib under the original file name, where a servlet container
		// looks for a web app's jars.
		FileUtil.write(path + app_name + "/WebRoot/WEB-INF/lib/"+src.getName(), read);
		
		JOptionPane.showMessageDialog(frame, "工程代码生成完成，使用Maven工程导入方式导入工程。");
	}
	private byte[] getByte(String name, String app_name) {
		// A relative name resolves inside Main's package folder, com/bridabex/MainFrame.
		InputStream resourceAsStream = Main.class.getResourceAsStream(name);
		byte[] b = new byte[] {};
		try {
			// A missing template or a read error leaves b empty, so an empty result comes back
			// instead of an exception.
			if (resourceAsStream != null) {
				b = FileUtil.read(resourceAsStream);
			}
		} catch (Exception e) {
		} finally {// 关闭资源流
			try {
				if (resourceAsStream != null) {
					resourceAsStream.close();
				}
			} catch (IOException e) {
			}
		}

		// Every SN_XXX becomes the app name, e.g. SN_XXX-web with demo gives demo-web; both
		// conversions use the platform default charset.
		return new String(b).replace("SN_XXX", app_name).getBytes();
	}
	/**
	 * 程序入口
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		new Main();
	}
}
