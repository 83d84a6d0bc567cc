<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://zenvarix.pl/tags-html" prefix="z" %>
<html>
<head><title>People</title></head>
<body>
<html:errors/>
<html:form action="/search">
    Name: <z:text property="name"/>
    Born from: <z:dateTime property="from"/>
    Password: <z:password property="password"/>
    <html:submit value="Search"/>
</html:form>
<logic:present name="/search.jsp">
<z:list name="people" dataName="/search.jsp" dataProperty="map._list" idProperty="name" caption="People"
        linesPerPage="5" enumerate="true" selectableRows="true" exportable="true">
    <z:listField head="Name" property="name" orderProperty="name"/>
    <z:listField head="City" orderProperty="city"><z:listProperty property="city"/></z:listField>
    <z:listField head="Born" property="born" orderProperty="born"/>
</z:list>
</logic:present>
</body>
</html>
