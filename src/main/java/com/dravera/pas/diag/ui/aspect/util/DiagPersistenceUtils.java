/*
 * Maps between the project's .diag XML file and the DiagnosticAspect model, with one loaded aspect
 * per Project kept in a static cache. getDiagnosticsAspect loads it through read on first use, and
 * callers change the cached objects in place. saveDiagnosticsAspect serializes that same cached
 * aspect, so a project must be fetched before it is saved. Model values are stored as attributes,
 * and null values are left out on save and read back as null.
 */
package com.dravera.pas.diag.ui.aspect.util;

import com.dravera.pas.diagnostic.model.*;
import com.dravera.pas.diagnostic.model.impl.*;
import com.dravera.pas.platform.logic.resources.*;
import com.dravera.pas.platform.logicaladdress.model.*;
import com.dravera.pas.platform.model.*;

import java.io.*;
import java.util.*;
import java.util.stream.*;

import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;

import org.w3c.dom.*;

/**
 * Reads and writes the diagnostics aspect of a project, kept in the single .diag file of its folder.
 */
public class DiagPersistenceUtils {

	private static final Map<Project, DiagnosticAspect> _aspects = new HashMap<>();

	/**
	 * The project's diagnostics aspect, read from its .diag file once and then kept; null when there is none.
	 */
	public static DiagnosticAspect getDiagnosticsAspect(Project project) {
		// HashMap.computeIfAbsent stores nothing when read returns null, so a folder without
		// exactly one .diag file is looked at again on every call. An IllegalStateException thrown
		// by read also leaves no entry.
		return _aspects.computeIfAbsent(project, DiagPersistenceUtils::read);
	}

	/**
	 * Writes the kept diagnostics aspect of the project back to its .diag file, one element a line.
	 */
	public static void saveDiagnosticsAspect(IPasProject pasProject) throws Exception {
		Project project = pasProject.getModel();
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = append(document, "diagnosticAspect");
		// Throws NullPointerException when getDiagnosticsAspect was never called for this project,
		// because the map then has no entry.
		for (DiagnosticItem diagItem : _aspects.get(project).getDiagnosticItems()) {
			Element item = append(root, "diagnosticItem", "id", diagItem.getId(), "locationInformationForType", diagItem.getLocationInformationForType(), "pouLogicalAddress", diagItem.getPouLogicalAddress());
			Condition condition = diagItem.getSetCondition();
			// Written for every item, because an item always holds a Condition; when both values
			// are null the element has no attributes.
			append(item, "setCondition", "id", condition.getId(), "variableLogicalAddress", condition.getVariableLogicalAddress());
			for (DiagnosticInfoDeciderConfig config : diagItem.getDiagnosticInfoDeciderConfigs()) {
				DiagnosticInformation information = config.getDiagnosticInformation();
				// append returns the new element, so the information element is nested inside the
				// config element it belongs to.
				append(append(item, "diagnosticInfoDeciderConfig", "id", config.getId()), "diagnosticInformation", "id", information.getId(), "processInformation", information.getProcessInformation());
			}
			for (Link dissidentInstance : diagItem.getDissidentInstances()) {
				append(item, "dissidentInstance", "link", dissidentInstance);
			}
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(document), new StreamResult(getDiagFile(project)));
	}

	private static DiagnosticAspect read(Project project) {
		File diagFile = getDiagFile(project);
		if (diagFile == null) {
			return null;
		}
		DiagnosticAspect diagAspect = new DiagnosticAspectImpl();
		try {
			for (Element item : elements(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(diagFile).getDocumentElement(), "diagnosticItem")) {
				DiagnosticItem diagItem = new DiagnosticItem();
				diagItem.setId(attribute(item, "id"));
				diagItem.setLocationInformationForType(attribute(item, "locationInformationForType"));
				diagItem.setPouLogicalAddress(link(item, "pouLogicalAddress"));
				// When several setCondition elements exist the last one's values win; when there
				// are none, the condition keeps null fields.
				for (Element condition : elements(item, "setCondition")) {
					diagItem.getSetCondition().setId(attribute(condition, "id"));
					diagItem.getSetCondition().setVariableLogicalAddress(link(condition, "variableLogicalAddress"));
				}
				for (Element configElement : elements(item, "diagnosticInfoDeciderConfig")) {
					DiagnosticInfoDeciderConfig config = new DiagnosticInfoDeciderConfig();
					config.setId(attribute(configElement, "id"));
					for (Element information : elements(configElement, "diagnosticInformation")) {
						config.getDiagnosticInformation().setId(attribute(information, "id"));
						config.getDiagnosticInformation().setProcessInformation(attribute(information, "processInformation"));
					}
					diagItem.getDiagnosticInfoDeciderConfigs().add(config);
				}
				for (Element dissidentInstance : elements(item, "dissidentInstance")) {
					diagItem.getDissidentInstances().add(link(dissidentInstance, "link"));
				}
				diagAspect.getDiagnosticItems().add(diagItem);
			}
		} catch (Exception ex) {
			// Any parse or I/O failure becomes an IllegalStateException naming the file, and no
			// half-read aspect is returned.
			throw new IllegalStateException("Cannot read " + diagFile, ex);
		}
		return diagAspect;
	}

	private static File getDiagFile(Project project) {
		File[] diagFiles = project.getFolder().listFiles((dir, name) -> name.endsWith(".diag"));
		return diagFiles != null && diagFiles.length == 1 ? diagFiles[0] : null;
	}

	private static List<Element> elements(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return IntStream.range(0, nodes.getLength()).mapToObj(i -> (Element) nodes.item(i)).toList();
	}

	private static String attribute(Element element, String name) {
		// Checking hasAttribute first makes a missing attribute read back as null, matching save,
		// which omits null values.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	private static Link link(Element element, String name) {
		return element.hasAttribute(name) ? new Link(element.getAttribute(name)) : null;
	}

	private static Element append(Node parent, String tag, Object... attributes) {
		// A Document has no owner document, so the root element must be created by the document
		// itself.
		Element element = (parent instanceof Document ? (Document) parent : parent.getOwnerDocument()).createElement(tag);
		// attributes alternates names and values, so its length must be even; each value is
		// written through toString, for example a Link as its text.
		for (int i = 0; i < attributes.length; i += 2) {
			if (attributes[i + 1] != null) {
				element.setAttribute((String) attributes[i], attributes[i + 1].toString());
			}
		}
		return (Element) parent.appendChild(element);
	}
}
