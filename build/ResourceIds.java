/*
 * Copies every file under the input resource folder into a freshly emptied output folder and
 * collects each resource name it finds there. Names come from the named elements of values
 * folders, keyed by kind and name, and from the file names of all other folders, keyed by folder
 * type. It then scans R.java in order: each nested class header sets the current type, and each
 * int constant under it becomes a public entry with its value as the id. Constants of class id are
 * always declared and pinned; other constants are pinned only when their key was collected.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: copies the resources to an output folder and pins each of them, in values/public.xml,
 * to the id that the app's R.java gives it, so that the code, compiled against R.java, finds them.
 * Every id of R.java is declared (values/r_ids.xml); other resources are pinned when res/ holds them.
 * Usage: java build/ResourceIds.java R.java src/main/res target/res
 */
public class ResourceIds {
	public static void main(String[] args) throws IOException {
		Path rJava = Paths.get(args[0]), in = Paths.get(args[1]), out = Paths.get(args[2]);
		if (Files.exists(out)) {
			try (Stream<Path> s = Files.walk(out)) {
				// Reverse order puts every child before its parent, so each folder is already
				// empty when it is deleted. The output root goes too, and createDirectories
				// rebuilds it below.
				s.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
			}
		}
		// Maps keys in R.java form, "type/name", to the name as written in res/. The output order
		// still follows R.java, not this map.
		Map<String, String> defined = new TreeMap<>();
		List<Path> files = new ArrayList<>();
		try (Stream<Path> s = Files.walk(in)) {
			s.filter(Files::isRegularFile).forEach(files::add);
		}
		Pattern valueName = Pattern.compile(
				"<(string|color|style|dimen|integer|bool|array|string-array|integer-array|attr|item type=\"(\\w+)\")\\s[^>]*?name=\"([\\w.]+)\"");
		for (Path f : files) {
			// Mirrors the file's path under in to the same path under out, e.g.
			// src/main/res/layout/main.xml goes to target/res/layout/main.xml.
			Path target = out.resolve(in.relativize(f).toString());
			Files.createDirectories(target.getParent());
			Files.copy(f, target);
			// Qualifiers are dropped, so "values-zh" gives values and "drawable-hdpi" gives
			// drawable.
			String type = f.getParent().getFileName().toString().split("-")[0];
			if (type.equals("values")) {
				Matcher m = valueName.matcher(Files.readString(f, StandardCharsets.UTF_8));
				while (m.find()) {
					// Group 2 is the type of an <item type="..."> element; otherwise the element
					// name is used, with string-array and integer-array both becoming array.
					String kind = m.group(2) != null ? m.group(2) : m.group(1).replaceAll(".*-array", "array");
					// R.java writes dots as underscores, so a style named Theme.Dark is keyed
					// style/Theme_Dark but keeps Theme.Dark as the name public.xml must use.
					defined.put(kind + "/" + m.group(3).replace('.', '_'), m.group(3));
				}
			} else {
				// The name stops at the first dot, so icon.9.png gives icon.
				String name = f.getFileName().toString().split("\\.")[0];
				defined.put(type + "/" + name, name);
			}
		}
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		// Group 1 matches a header such as "class drawable {", which sets the type for the
		// constants after it. Groups 2 and 3 match a constant and its decimal or 0x value.
		Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+) = (0x[0-9a-fA-F]+|\\d+);")
				.matcher(Files.readString(rJava, StandardCharsets.UTF_8));
		String type = null;
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
				continue;
			}
			String name = m.group(2);
			// Every id constant is declared in r_ids.xml and then pinned, whether or not res/
			// defines it.
			if (type.equals("id")) {
				ids.append("\t<item type=\"id\" name=\"").append(name).append("\"/>\n");
			} else if (!defined.containsKey(type + "/" + name)) {
				// A constant of any other type with no matching resource is left out of both
				// files.
				continue;
			}
			// Long.decode reads either hex or decimal, and intValue keeps the low 32 bits, printed
			// as eight hex digits. getOrDefault falls back to the R.java name for ids not found in
			// res/.
			pub.append(String.format("\t<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type,
					defined.getOrDefault(type + "/" + name, name), Long.decode(m.group(3)).intValue()));
		}
		// Needed when res/ had no values folder, because the output root was rebuilt above only
		// for copied files.
		Files.createDirectories(out.resolve("values"));
		Files.writeString(out.resolve("values/public.xml"), pub.append("</resources>\n"));
		Files.writeString(out.resolve("values/r_ids.xml"), ids.append("</resources>\n"));
	}
}
